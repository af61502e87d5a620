/*
 * Builds a JMS selector that lets a user receive destinations containing "!" unless they carry
 * "N<id>:", plus any destination naming the user as "Y<id>:".
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.UserID;

public class GMS_UserSelector extends GMS_BaseMessageSelector implements com.zenvotro.gxo.GMS_UserSelector
{

      public void setUserID( UserID theUserID )
      {
            String id = escapeQuotes( String.valueOf( theUserID ) );
            String selectorString =
                     "(GXO_Destination LIKE '%!%' AND GXO_Destination NOT LIKE '%N" + id
                   + ":%') OR GXO_Destination LIKE '%Y" + id + ":%'";
            addSelector( selectorString );
      }

}
