/*
 * Checks that a user equals another user with the same ID whatever the names, never equals a
 * non-user, and prints as last name, first name, ID and role.
 */
package com.zenvotro.sonicmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UsersTest
{
	@Test
	public void usersAreEqualByUserIDAlone()
	{
		UserImpl user = new UserImpl( "Ann", "Lee", new UserIDImpl( "1" ) );

		assertTrue( user.equals( new UserImpl( "Bob", "Ray", new UserIDImpl( "1" ) ) ) );
		assertFalse( user.equals( new UserImpl( "Ann", "Lee", new UserIDImpl( "2" ) ) ) );
		assertFalse( user.equals( "1" ) );
		assertTrue( new UserIDImpl( "1" ).equals( new UserIDImpl( "1" ) ) );
		assertEquals( "Lee, Ann:1,role=null", user.toString() );
	}
}
