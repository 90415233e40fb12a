package com.dralera.client.ui.itv

import model.DeviceStatus

/** What the share screen shows: the device status and the account's login code. */
data class DeviceSnapshot(@JvmField val status: DeviceStatus, @JvmField val code: String)
