-- The start's example game: calls the plugin's functions in the global table channel and prints
-- what comes back. The SDK answers init, login and logout later, on the Lua side.

function onSDKInitComplete(code)
    print("onSDKInitComplete", code)
    channel.sdkLogin(function(status, uidOrMessage, token)
        print("sdkLogin", status, uidOrMessage, token)
        if status == 1 then
            -- enter the game: call type 315, role r1001 (level 12) on server s1 of zone z1
            channel.newSubmitExtraData(315, "enterGame", "r1001", "hero", "1700000000", "z1", "zone 1",
                "s1", "server 1", 2, 100, "12", "5000", 7, "guild", "m", "s1")
            channel.logout()
        end
    end)
end

channel.setSdkLogout(function()
    print("logout")
end)
channel.sdkInit()

print("channel", channel.getChannelID(), "game", channel.getGameID(), "sub app", channel.getSubAppID())
print("uuid", channel.getUUID())
print("isSupportLogout", channel.isSupportLogout(), "isCanShowUserCenter", channel.isCanShowUserCenter())
print("isOpenRealName", channel.isOpenRealName(function(result)
    print("real name", result)
end))
