package com.jaltatia.tpdiscover.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jaltatia.tpdiscover.entity.GreatCase;
import com.jaltatia.tpdiscover.entity.Product;

/**
 * What the list pages hand to the detail pages of one activity: the case or product the user
 * picked (the lists set it as selected, the details read it as chosen).
 */
public class SharedViewModel extends ViewModel {

    private final MutableLiveData<GreatCase> chosenCase = new MutableLiveData<>();

    private final MutableLiveData<Product> chosenProduct = new MutableLiveData<>();

    public MutableLiveData<GreatCase> getChosenCase() {
        return chosenCase;
    }

    public MutableLiveData<GreatCase> getSelectedCase() {
        return chosenCase;
    }

    public MutableLiveData<Product> getChosenProduct() {
        return chosenProduct;
    }

    public MutableLiveData<Product> getSelectedProduct() {
        return chosenProduct;
    }

    /** The page of the chosen product, or null when none is chosen. */
    public String getUrl() {
        Product product = chosenProduct.getValue();
        return product == null ? null : product.getProductUrl();
    }
}
