/*
 * Always returns false, so init never deletes the stored report.
 */
package net.wr.exception.impl;

import net.wr.exception.ExceptionSender;

public class NetworkExceptionSender implements ExceptionSender{

	@Override
	public boolean sendExceptionMessage(String exceptionInfo) {
		return false;
	}

}
