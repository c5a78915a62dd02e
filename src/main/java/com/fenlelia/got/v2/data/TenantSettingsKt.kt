package com.fenlelia.got.v2.data
