package com.garrilix.common.event

/** Posted when the user's data changed, so the home page reloads. */
class UserInfoEvent
