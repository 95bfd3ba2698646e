package com.jaltatia.offlinepackagekit.core
