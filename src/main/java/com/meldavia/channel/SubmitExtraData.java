/*
 * Reports a game event with player data to the channel SDK. Seventeen positional Lua arguments are
 * read. The role fields and the zone fields are each copied into a UserExtraData only when their
 * ID is not "-1". The SDK's setEvent is then called on the UI thread, and Lua gets no result.
 */
package com.meldavia.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.plugin.YXUser;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.meldavia.Constants;

public class SubmitExtraData implements NamedJavaFunction {
    @Override
    public String getName() {
        // Lua calls this function as newSubmitExtraData, not under the class name.
        return "newSubmitExtraData";
    }

    @Override
    public int invoke(LuaState luaState) {
        // The catch covers reading and parsing only. setEvent runs later on the UI thread, so an
        // exception there is not caught here.
        try 
        {
            int callType = luaState.toInteger(1);
            final String callEventName = luaState.toString(2);
            String roleID = luaState.toString(3);
            String roleName = luaState.toString(4);
            String roleCTimeStr = luaState.toString(5);
            String zoneID = luaState.toString(6);
            String zoneName = luaState.toString(7);
            String serverID = luaState.toString(8);
            String serverName = luaState.toString(9);
            int vip = luaState.toInteger(10);
            int remainingSum = luaState.toInteger(11);
            String roleLevel = luaState.toString(12);
            // With a role, power and role creation time must be numeric strings. A bad value throws
            // here, and the catch means no event is sent.
            long power = "-1".equals(roleID) ? 0 : Long.parseLong(luaState.toString(13));
            int partyid = luaState.toInteger(14);
            String partyname = luaState.toString(15);
            String gender = luaState.toString(16);
            String originalServerId = luaState.toString(17);

            // Without a role (roleID "-1") the time is not read, so it may be empty.
            long roleCTime = "-1".equals(roleID) ? 0 : Long.parseLong(roleCTimeStr);

            final UserExtraData extraData = new UserExtraData();

            // For example, roleID "-1" with zoneID "3" sends zone and server data but no role
            // fields, and power and creation time stay 0 without being parsed.
            if(!"-1".equals(roleID))
            {
                extraData.setRoleID(roleID);
                extraData.setRoleName(roleName);
                extraData.setRoleCTime(roleCTime);
                extraData.setVip(vip);
                extraData.setRemainingSum(remainingSum);
                extraData.setRoleLevel(roleLevel);
                extraData.setPower(power);
                extraData.setPartyid(partyid);
                extraData.setPartyname(partyname);
                extraData.setGender(gender);
            }

            if(!"-1".equals(zoneID))
            {
                extraData.setZoneId(zoneID);
                extraData.setZoneName(zoneName);
                extraData.setServerID(serverID);
                extraData.setServerName(serverName);

                // The original server ID from argument 17 fills both the original server field and
                // the original zone field.
                extraData.setOriginalServerId(originalServerId);
                extraData.setOriginalZoneId(originalServerId);
            }

            Log.i(Constants.TAG, "__________j:s before 1 callType: "+callType);
            // callType is not declared final, but it is never reassigned, so the runnable can
            // capture it.
            CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(Constants.TAG, "__________j:s before 2 callType: "+callType);

                    YXUser.getInstance().setEvent(callType, callEventName, extraData);
                    
                    Log.i(Constants.TAG, "__________j:s after callType: "+callType);
                }
            });

        }catch (Exception e){
        e.printStackTrace();
        }
        
        return 0;
    }
}
