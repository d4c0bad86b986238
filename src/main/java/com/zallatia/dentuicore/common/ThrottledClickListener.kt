package com.zallatia.dentuicore.common

typealias ThrottledClickListener = com.zallatia.dentuicore.util.SingleClickListener
