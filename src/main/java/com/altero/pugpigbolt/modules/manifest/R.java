package com.altero.pugpigbolt.modules.manifest;

public final class R {
    private R() {}
}
