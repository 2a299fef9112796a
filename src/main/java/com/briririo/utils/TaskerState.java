package com.briririo.utils;

public enum TaskerState
{
	NotInstalled, NoPermission, NotEnabled, AccessBlocked, NoReceiver, OK;
}
