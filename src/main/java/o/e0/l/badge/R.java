package o.e0.l.badge;

public final class R {}
