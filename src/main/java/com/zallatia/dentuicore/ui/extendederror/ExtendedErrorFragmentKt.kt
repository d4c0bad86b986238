package com.zallatia.dentuicore.ui.extendederror
