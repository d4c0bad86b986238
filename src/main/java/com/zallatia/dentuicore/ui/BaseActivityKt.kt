package com.zallatia.dentuicore.ui
