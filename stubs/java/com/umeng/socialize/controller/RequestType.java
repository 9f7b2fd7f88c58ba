// Stand-in for the Umeng social SDK's service kind.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
