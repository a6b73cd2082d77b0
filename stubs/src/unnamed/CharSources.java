package unnamed;

// Stand-ins for an obfuscator's character source and decoder (only named by CharHolder).

interface CharSource {
}

interface CharDecoder {
}
