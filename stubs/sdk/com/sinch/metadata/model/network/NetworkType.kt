// Stand-in for the Sinch Verification SDK's NetworkType, which the in-tree NetworkData names: the kind of network the phone is on.
package com.sinch.metadata.model.network

enum class NetworkType { WIFI, MOBILE }
