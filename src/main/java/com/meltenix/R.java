package com.meltenix;

public final class R {
  private R() {}
}
