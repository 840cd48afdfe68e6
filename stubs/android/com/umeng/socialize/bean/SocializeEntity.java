// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// Passed to SnsPostListener.onComplete; it carries nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
