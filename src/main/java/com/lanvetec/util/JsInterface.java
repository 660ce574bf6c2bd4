/*
 * Callbacks for a registration flow: declining, registering with name and email, confirming
 * registration, and already being a member.
 */
package com.lanvetec.util;

public interface JsInterface 
{
	public void noThanks();
	
	public String registerUser(String userName, String emailAddress);
	
	public void userRegistered(String memberId);
	
	public void alreadyMember();
}
