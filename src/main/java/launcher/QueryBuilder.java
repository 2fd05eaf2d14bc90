/*
 * Subclasses b7.g_2 so that every chained call keeps the QueryBuilder type. Most overrides
 * delegate to the superclass method of the same name and cast the returned value to QueryBuilder.
 * A few delegate to a different inherited method instead: Q, i, clone and V.
 */
package launcher;

/**
 * 请求选项子类：各方法返回本类型。
 */
public final class QueryBuilder extends b7.g_2 {

    @Override
    public final b7.a_2 A(int num) {
        // The cast succeeds only while the superclass method returns this same object; otherwise
        // it throws ClassCastException.
        return (QueryBuilder) super.A(num);
    }

    @Override
    public final b7.a_2 B() {
        return (QueryBuilder) super.B();
    }

    @Override
    public final b7.a_2 L(k6.h hint, Object value) {
        return (QueryBuilder) super.L(hint, value);
    }

    @Override
    public final b7.a_2 M(e7.b_2 key) {
        return (QueryBuilder) super.M(key);
    }

    @Override
    public final b7.a_2 N() {
        return (QueryBuilder) super.N();
    }

    @Override
    public final b7.a_2 Q(k6.m_2 transformation) {
        // Calls R with true instead of super.Q, so the flag argument is fixed for this type.
        return (QueryBuilder) R(transformation, true);
    }

    @Override
    public final b7.a_2 U() {
        return (QueryBuilder) super.U();
    }

    /**
     * An extra typed entry that takes a b7.g_2 and goes through the same super.b as the override
     * below.
     */
    public final QueryBuilder V(b7.g_2 options) {
        return (QueryBuilder) super.b(options);
    }

    @Override
    public final b7.a_2 b(b7.a_2 options) {
        return (QueryBuilder) super.b(options);
    }

    @Override
    public final b7.a_2 c() {
        return (QueryBuilder) super.c();
    }

    @Override
    public final Object clone() {
        // clone goes through f_4, so copying and f_4 give the same result here.
        return (QueryBuilder) super.f_4();
    }

    @Override
    public final b7.a_2 f_4() {
        return (QueryBuilder) super.f_4();
    }

    @Override
    public final b7.a_2 g(Class cls) {
        return (QueryBuilder) super.g(cls);
    }

    @Override
    public final b7.a_2 h(m6.k_2 diskCacheStrategy) {
        return (QueryBuilder) super.h(diskCacheStrategy);
    }

    @Override
    public final b7.a_2 i(t6.n_2 decodeFormat) {
        // Stores the value under the key t6.n_2.g through L instead of calling super.i.
        return (QueryBuilder) L(t6.n_2.g, decodeFormat);
    }

    @Override
    public final b7.a_2 k(int errorId) {
        return (QueryBuilder) super.k(errorId);
    }

    @Override
    public final b7.a_2 t() {
        // Only sets the inherited field w and returns this, without calling super.t.
        w = true;
        return this;
    }

    @Override
    public final b7.a_2 u() {
        return (QueryBuilder) super.u();
    }

    @Override
    public final b7.a_2 v() {
        return (QueryBuilder) super.v();
    }

    @Override
    public final b7.a_2 w() {
        return (QueryBuilder) super.w();
    }

    @Override
    public final b7.a_2 y(int overrideWidth, int overrideHeight) {
        return (QueryBuilder) super.y(overrideWidth, overrideHeight);
    }
}
