/*
 * Lets ConnectNetwork deliver a parsed reply, or report a failure with its Typer.
 */
package com.ralrerio.network;

public interface INetworkCallback {

	public void onResultData(obNetwork result);
	public void onErrorData(obNetwork.Typer type);
}
