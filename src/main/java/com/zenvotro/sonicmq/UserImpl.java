/*
 * Represents a user by first name, last name and ID, storing these in a string-keyed property
 * table beside any properties added later.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;

import java.util.Hashtable;

public class UserImpl implements User
{
    private UserID userId;
    private String firstName;
    private String lastName;
    private Hashtable properties;

    public UserImpl(String fname, String lname, UserID uid) 
    {
        firstName = fname;
        lastName = lname;
        userId = uid;
        
        // The table is seeded with the three fields under fixed keys, so getProperty returns them;
        // replacing one through setProperty changes the table but not the getters.
        properties = new Hashtable();
        // Hashtable rejects null values, so a null name or ID makes the constructor throw.
        properties.put("first name", firstName);
        properties.put("last name", lastName);
        properties.put("user id", userId);
    }

    public void setProperty(String key, String value) 
    {
        properties.put(key, value);
    }

    public Object getProperty(String key) 
    {
        return properties.get(key);
    }

    public String getFirstName() 
    {
        return firstName;
    }

    public String getLastName() 
    {
        return lastName;
    }

    public UserID getUserID() 
    {
        return userId;
    }

    public String toString()
    {
        // The role is read from the property table and prints as null until setProperty stores it.
        return lastName + ", " + firstName + ":" + userId + ",role=" + getProperty("role");
    }

    public boolean equals(Object o)
    {
        if (o instanceof UserImpl) {
            // Equality depends only on the IDs, ignoring names and properties.
            return ((UserImpl)o).getUserID().equals(userId);
        }
        return false;
    }
}
