package ru.branoto.emulatordetector

/** What EmulatorDetector.getState() finds (part of the emulator-detector stand-in). */
sealed class DeviceState {
    data object Emulator : DeviceState()

    data object NotEmulator : DeviceState()
}
