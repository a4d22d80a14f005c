// Stand-in for the Flutter embedding's PlatformChannel (io.flutter), which no registry here serves:
// the channel that Dart's platform requests would come through; no Dart runs, so none come.
package io.flutter.embedding.engine.systemchannels

class PlatformChannel
