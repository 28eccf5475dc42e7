package com.zaltedor.opensdk.bean;

/**
 * A request that carries role data (to /z/0) or the anti-addiction heartbeat (to /z/11a).
 */
public class RoleDataRequestBean extends RequestBean {
}
