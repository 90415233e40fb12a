package app.cache

import okhttp3.Call

/** One file's HTTP transfer in flight (the upgrade package's): its [call], which a newer request cancels. */
class FileTransfer(@JvmField val call: Call)
