-- The start's example game: calls the plugin's functions in the global table channel and prints
-- what comes back. The SDK answers init, login and logout later, on the Lua side.

function onSDKInitComplete(code)
    print("onSDKInitComplete", code)
    channel.sdkLogin(function(status, uidOrMessage, token)
        print("sdkLogin", status, uidOrMessage, token)
        channel.logout()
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
