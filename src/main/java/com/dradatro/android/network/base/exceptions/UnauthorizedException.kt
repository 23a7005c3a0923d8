package com.dradatro.android.network.base.exceptions

import java.io.IOException

import okhttp3.Response as afj

/**
 * An [IOException] that carries the whole [afj] for further information.
 */
data class UnauthorizedException(val response: afj) : IOException()
