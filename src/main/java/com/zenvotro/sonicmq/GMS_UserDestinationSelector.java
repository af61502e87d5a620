/*
 * Selects one user by storing a "Y"-prefixed, colon-terminated user string; for example, user 42
 * becomes "Y42:".
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.UserID;

public class GMS_UserDestinationSelector
      extends GMS_DestinationImpl
      implements com.zenvotro.gxo.GMS_UserDestinationSelector
{

      public void setUserID( String theUserID )
      {
            setDestinationString( "Y" + theUserID + ":" );
      }

      public void setUserID( UserID theUserID )
      {
            setUserID( theUserID.toString() );
      }

}
