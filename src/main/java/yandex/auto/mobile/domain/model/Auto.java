/*
 * Lists the car models, NONE included, with a save and load pair.
 */
package yandex.auto.mobile.domain.model;

public interface Auto {

    enum Model {
        NONE,
        RENAULT,
        NISSAN
    }

    void save();
    Model load();
}
