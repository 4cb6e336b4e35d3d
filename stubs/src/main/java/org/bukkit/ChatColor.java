package org.bukkit;

/**
 * Stand-in for Bukkit's chat colours: each shows as its § code.
 */
public enum ChatColor {
  AQUA('b'), DARK_PURPLE('5'), GREEN('a'), RED('c'), WHITE('f');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }
}
