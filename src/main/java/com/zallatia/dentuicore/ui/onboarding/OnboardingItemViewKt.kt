package com.zallatia.dentuicore.ui.onboarding
