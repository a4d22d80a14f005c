(function (settings) { window.lorvemexSettings = settings; })('$lorvemex_settings');
