/*
 * Part of the backend stand-in (see BackendServer): the operator billing that charged subscribers
 * for service packages, gifts and gold. It cannot be had, so it answers unpaid: no subscriber has a
 * package and every purchase is refused. Only code among the tests may add a subscriber to paid.
 */
package com.ralrerio.server;

import java.util.HashSet;
import java.util.Set;

public class Billing {
	public final Set<String> paid = new HashSet<String>();

	public boolean isPaid(String msisdn) {
		return paid.contains(State.normalise(msisdn));
	}

	public static final String REFUSED = "Giao dịch không thực hiện được: thuê bao chưa được thanh toán.";
}
