/*
 * Declares an empty class with no fields or methods.
 */
package com.ralrerio.msport;

public class Exit {

}
