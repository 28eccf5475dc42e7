package prj.iyinghun.platform.sdk.manager;

/** Stand-in for a class of the channel SDK; SdkManager looks it up by name to see the SDK is there. */
public class YH_Common {
}
