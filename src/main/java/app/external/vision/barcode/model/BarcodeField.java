package app.external.vision.barcode.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * One detected barcode shown to the user: a label (its format) and its raw value.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class BarcodeField implements Serializable {
    public String label;
    public String value;
}
