package com.jaltatia.cloudrouter.entity;

/** The cloud account a login gave (LoginEntity holds it beside the access token). */
public class TPAccount {
}
