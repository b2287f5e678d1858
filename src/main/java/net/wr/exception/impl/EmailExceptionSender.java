package net.wr.exception.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.wr.exception.ExceptionSender;
import net.wr.exception.mail.MultiMailsender;

/**
 * Sends the report as a plain-text mail through MultiMailsender, using the fixed account settings
 * in the fields below; the mailbox's password comes from the setting mail.password.
 */
public class EmailExceptionSender implements ExceptionSender{

	@Override
	public boolean sendExceptionMessage(String exceptionInfo) {
		
		MultiMailsender.MultiMailSenderInfo mailInfo = new MultiMailsender.MultiMailSenderInfo();
		mailInfo.setMailServerHost(serverHost);
		mailInfo.setValidate(true);
		mailInfo.setUserName(userName);//自己的邮箱账号
		mailInfo.setPassword(password);
		mailInfo.setFromAddress(fromAddress);//邮件发送者地址
		mailInfo.setToAddress(toAddress);//邮件接受者地址
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
    	// Overwrites the subject field on every call, adding a two-digit-year date suffix.
    	subject = "货柜通异常奔溃" + format.format(new Date());
    	mailInfo.setSubject(subject);//邮件主题
		mailInfo.setContent(exceptionInfo);//邮件文本
		//设置多人接收邮件
		mailInfo.setReceivers(receivers);
		// The result decides whether the handler deletes the stored report.
		return MultiMailsender.sendTextMail(mailInfo);
	   
	}
	
	private  String serverHost = "smtp.exmail.qq.com";
	//邮箱账号
	private  String userName = "sender@mail.example";
	//邮箱密码
	private  String password = System.getProperty("mail.password", "YOUR_MAIL_PASSWORD");
	private  String fromAddress = "sender@mail.example";
	private  String toAddress = "receiver@mail.example";
	private String subject = "APP异常";
	//设置多人接收邮件
	private String[] receivers = new String[]{"receiver@mail.example","sender@mail.example"};

}
