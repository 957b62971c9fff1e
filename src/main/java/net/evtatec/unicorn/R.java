package net.evtatec.unicorn;

public final class R {
}
