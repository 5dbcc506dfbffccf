// Stand-in for the Facebook Android SDK 4.x (sign-in service): the methods of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET, DELETE
}
