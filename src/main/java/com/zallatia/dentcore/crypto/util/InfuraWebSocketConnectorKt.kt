package com.zallatia.dentcore.crypto.util
