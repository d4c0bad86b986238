package com.zallatia.dentcore.manager
