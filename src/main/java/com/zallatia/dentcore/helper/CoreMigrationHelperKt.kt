package com.zallatia.dentcore.helper
