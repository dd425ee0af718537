package com.zoho.show.server.vo;

/**
 * A resource's info as ResourceInfoAPI returns it. Nothing calls that interface, so it has no members.
 */
public class ZSResourceInfo {
}
