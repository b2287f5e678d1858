package net.wr.exception;

/**
 * Returning true makes the handler delete the stored crash file.
 */
public interface ExceptionSender {
	 /**
	   * 发送异常报告
	   * @param exceptionInfo 要发送的异常信息
	   */
	  public boolean sendExceptionMessage(String exceptionInfo)throws Exception;
}
