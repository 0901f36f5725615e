// Stand-in for the maker's library com.sysavan.gemorolib (not available): Facebook share message type.
package com.sysavan.gemorolib.social.facebook;

/**
 * The message a share action keeps for Facebook. Facebook itself is a sign-in service and is
 * not rebuilt; the app only passes this type around, so it carries no content.
 */
public class FacebookMessage {
}
