// Stand-in for the Facebook Android SDK 4.x (sign-in service): the error of a failed Graph request.
package com.facebook;

public class FacebookRequestError {
}
