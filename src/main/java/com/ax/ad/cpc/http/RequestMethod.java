/*
 * The HTTP verbs a request may use; the constant's name is sent as the method.
 */
package com.ax.ad.cpc.http;

public enum RequestMethod {
    GET, POST
}
