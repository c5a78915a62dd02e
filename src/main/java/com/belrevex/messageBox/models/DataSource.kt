package com.belrevex.messageBox.models

/** Where the message box's last answer came from: the server, or (the server unreachable) what the device keeps. */
enum class DataSource { NETWORK, DISK }
