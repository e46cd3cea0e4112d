package device

/** The kind of screen the app runs on: layouts differ for TV, tablet and phone. */
enum class DeviceType { Tv, Tablet, Phone }
