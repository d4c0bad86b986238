package com.zallatia.dentcore.manager.authentication
