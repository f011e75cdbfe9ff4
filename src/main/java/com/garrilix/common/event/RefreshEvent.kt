package com.garrilix.common.event

/** Posted when the withdraw page changed the balance, so other screens can reload. */
class RefreshEvent
